package datamodels;

// A help centre topic and its page.
public class FaqSectionList {
    public int id;
    public String title;
    public String content;
}
