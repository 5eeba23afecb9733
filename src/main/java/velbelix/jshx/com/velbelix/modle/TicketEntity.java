/*
 * Mutable tourist entry built in code: name, phone and ID number are set through setters, which do
 * no format or null checks.
 */
package velbelix.jshx.com.velbelix.modle;

public class TicketEntity { //游客信息
    private String userName;    //姓名
    private String userTell;    //联系电话
    private String userCard;    //身份证号

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTell() {
        return userTell;
    }

    public void setUserTell(String userTell) {
        this.userTell = userTell;
    }

    public String getUserCard() {
        return userCard;
    }

    public void setUserCard(String userCard) {
        this.userCard = userCard;
    }
}
