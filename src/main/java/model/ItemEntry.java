/*
 * Value holder for one store product: SKU, name, price and detail as strings, plus whether the
 * product is already owned. All fields are set in the constructor and only read afterwards.
 */
package model;

/**
 * One store product row.
 */
public class ItemEntry {
    private String sku;
    private String name;
    private String price;
    private String detail;
    private boolean owned;

    public ItemEntry(String sku, String name, String price, String detail, boolean owned) {
        this.sku = sku;
        this.name = name;
        this.price = price;
        this.detail = detail;
        this.owned = owned;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isOwned() {
        return owned;
    }
}
