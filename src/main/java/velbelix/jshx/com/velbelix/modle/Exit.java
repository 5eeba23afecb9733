/*
 * Tiny object whose produce method always returns the fixed string "exit".
 */
package velbelix.jshx.com.velbelix.modle;

public class Exit {

    public Exit() {
    }

    public  String produce(){

        return  "exit";
    }
}
