package googlePlayCustom;

import SDKList.Promo;

import java.util.LinkedList;

// SKELETON: to be completed
public class GoogleBillingPayment {
    private IabHelper iabHelper;
    private LinkedList<Promo> promos = new LinkedList<Promo>();

    public IabHelper getIabHelper() {
        return iabHelper;
    }

    public void setIabHelper(IabHelper iabHelper) {
        this.iabHelper = iabHelper;
    }

    public void setPromosCode(LinkedList<Promo> promos) {
        this.promos = promos;
    }

    public LinkedList<Promo> getPromosCode() {
        return promos;
    }
}
