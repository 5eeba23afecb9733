/*
 * Read-only name and number pair for one entry in a list of common phone numbers.
 */
package velbelix.jshx.com.velbelix.modle;

public class Phone { //常用电话
    private String name;    //名称
    private String telephone;    //电话号码

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }
}
