package statistic;

// SKELETON: to be completed (first run / first launch / advertising id)
public class Statistic {
    public String getAdid() {
        return "";
    }

    public boolean getFirstRun() {
        return true;
    }

    public String getFirstLaunch() {
        return "";
    }
}
