/*
 * Read-only question and answer pair; either text is null if never assigned.
 */
package velbelix.jshx.com.velbelix.modle;

public class Consult { //咨询
    private String question;    //问题
    private String answer;    //回答

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
