package datamodels;

public class CustomerInfo {
    public boolean hasDeliverySubscription;
    public boolean isInvitedForSubscription;
    public float welnobexCredit;
    public SubscriptionInfo subscriptionInfo;

    public static class SubscriptionInfo {
        public boolean isUnsubRenewal;
        public boolean wasMember;
        public boolean isReachedSubscriptionOrderLimit;
        public String startDate;
        public String endDate;
    }
}
