package SDKList;

// SKELETON: to be completed (one entry of the settings' pref array)
public class PrefList {
    private String id;

    public String getId() {
        return id;
    }
}
