package datamodels;

// The signed-in user's OAuth token as the back end issues it.
public class Token {
    public String access_token;
    public String token_type;
}
