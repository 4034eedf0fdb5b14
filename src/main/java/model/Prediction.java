package model;

/**
 * A place autocomplete result; both null marks the header row.
 */
public class Prediction {
    private String description;
    private String placeId;

    public Prediction(String description, String placeId) {
        this.description = description;
        this.placeId = placeId;
    }

    public String getDescription() {
        return description;
    }

    public String getPlaceId() {
        return placeId;
    }
}
