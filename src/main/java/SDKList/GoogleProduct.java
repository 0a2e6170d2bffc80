/*
 * Holds one purchase request as plain fields that are set one by one: the product ids, the game
 * points, the transaction number and a type. GameSDK reads the first id, the points and the
 * transaction number when a purchase is reported.
 */
package SDKList;

/**
 * The product the game asks to buy, with its transaction number and game points.
 */
public class GoogleProduct {
    /**
     * Only element 0 is read, by GameSDK.getProductId.
     */
    private String[] id;
    private int gamepoint;
    private String transactionNumber;
    private String type;

    public void setId(String[] id) {
        this.id = id;
    }

    public String[] getId() {
        return id;
    }

    public void setGamepoint(int gamepoint) {
        this.gamepoint = gamepoint;
    }

    public int getGamepoint() {
        return gamepoint;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
