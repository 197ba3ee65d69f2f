/*
 * Holds one plan as loaded: title, texts, prices, discount and a day count, all read-only since
 * only getters exist.
 */
package gk.lorrara.paid.model;

import java.io.Serializable;

/**
 * A subscription plan.
 */
public class SubscriptionOffersBean implements Serializable {
    private int id;
    private String title;
    private String discription;
    private String offerDiscription;
    /**
     * These are plain ints. Nothing here computes or checks scost from regularPrice and
     * discountPercentage, so the loaded values are taken as they are.
     */
    private int discountPercentage;
    private int regularPrice;
    private int scost;
    private int sdays;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDiscription() {
        return discription;
    }

    public String getOfferDiscription() {
        return offerDiscription;
    }

    public int getDiscountPercentage() {
        return discountPercentage;
    }

    public int getRegularPrice() {
        return regularPrice;
    }

    public int getScost() {
        return scost;
    }

    public int getSdays() {
        return sdays;
    }
}
