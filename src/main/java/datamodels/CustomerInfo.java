/*
 * A customer's profile: name, contact details, recent order ids, wallet credit and delivery
 * subscription state, with getName joining the name parts.
 */
package datamodels;

public class CustomerInfo {
    public String firstName;
    public String lastName;
    public String email;
    public String mobile;
    public LastOrderDetails[] lastOrdersDetails;
    public boolean isCustomerMigratedToWelnobex;
    public boolean hasDeliverySubscription;
    public boolean isInvitedForSubscription;
    public float welnobexCredit;
    public SubscriptionInfo subscriptionInfo;

    public static class LastOrderDetails {
        public int lastOrderId;
    }

    public static class SubscriptionInfo {
        public boolean isUnsubRenewal;
        public boolean wasMember;
        public boolean isReachedSubscriptionOrderLimit;
        public String startDate;
        public String endDate;
    }

    public String getName() {
        // A null or empty last name gives the first name alone. Otherwise the parts are joined
        // with one space, so "X" and "Y" give "X Y".
        return lastName == null || lastName.isEmpty() ? firstName : firstName + " " + lastName;
    }
}
