package JsonModels;

public class PolygonEvents {
    public boolean isActive;
    public String eventType;
    public String eventMsg;
    public int eventValue;
}
