/*
 * Decides whether this is the first launch by whether "firstLaunch" is in the client store yet. On
 * the first launch, start stores the timestamp and a random UUID as adid, and every later start
 * reads that same adid back. getAdid and getFirstRun give their defaults until start has run.
 */
package statistic;

import generalClass.GameSDK;

import java.util.UUID;

/**
 * First-launch data: the time of the first launch and the advertising id, both kept in the client
 * store from the first start on.
 */
public class Statistic {
    private boolean firstRun = true;
    private String adid = "";

    public void start(GameSDK gameSDK) {
        firstRun = gameSDK.getSaveData("firstLaunch").isEmpty();
        if (firstRun) {
            gameSDK.setSaveInClient("firstLaunch", gameSDK.getTimeStamp());
            gameSDK.setSaveInClient("adid", UUID.randomUUID().toString());
        }
        adid = gameSDK.getSaveData("adid");
    }

    public String getAdid() {
        return adid;
    }

    public boolean getFirstRun() {
        return firstRun;
    }
}
