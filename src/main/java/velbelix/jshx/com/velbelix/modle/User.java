/*
 * Mutable user profile in which every field has both a getter and a setter, so one object can be
 * filled reflectively and then changed in place, for example after the nickname changes.
 */
package velbelix.jshx.com.velbelix.modle;

public class User { //用户
    /**
     * Because id can be set directly, a User can also be built in code without any reply.
     */
    private String id;
    private String account;    //账号(手机号)
    private String password;    //密码
    private String nickname;    //昵称
    private String realname;    //真实姓名
    private String idnumber;    //身份证号
    private String headImg;    //头像

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
