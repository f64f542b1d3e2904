package JsonModels.Request;

// Which of the customer's saved addresses a restaurant delivers to.
public class DeliverAddressRequest {
}
