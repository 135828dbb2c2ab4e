/*
 * Plain bean stored inside SessionData, and so written to shared preferences as JSON with the
 * session. AppSession overwrites the app id with the package name on every start; LoginActivity
 * sets username and password before it sends the login request.
 */
package app.school.utils;

/**
 * The credentials of the last login, kept for the automatic login.
 */
public class LoginInfo {

    private String username;
    private String password;
    private String appId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
