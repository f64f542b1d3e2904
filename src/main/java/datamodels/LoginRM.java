package datamodels;

// The sign-in request of the token endpoint (password grant).
public class LoginRM {
    public String GrantType;
    public String UserName;
    public String Password;
}
