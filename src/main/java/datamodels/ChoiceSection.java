package datamodels;

public class ChoiceSection {
    public int id;
    public String name;
    // 0: the choice is optional; above 0: the customer must pick at least that many
    public int minQuantity;
    // the most the customer may pick
    public int maxQuantity;
    public ChoiceItem[] itemChoices;
}
