package JsonModels.Response.helpcenter;

import datamodels.FaqSectionList;

// The help centre's topics in the selected country, its support number and its FAQ page.
public class HelpCenterFaqRM {
    public Result result;

    public static class Result {
        public FaqSectionList[] faqSections;
        public String callCenterNumber;
        public String faqLink;
    }
}
