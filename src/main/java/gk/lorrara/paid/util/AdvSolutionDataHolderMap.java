package gk.lorrara.paid.util;

import java.util.HashMap;

/**
 * Solution lists handed from the section result screens to the one-question view, by list title.
 */
public class AdvSolutionDataHolderMap {
    /**
     * Created eagerly, one per process.
     */
    private static final AdvSolutionDataHolderMap instance = new AdvSolutionDataHolderMap();
    /**
     * A plain HashMap, so use it from one thread. Entries stay until a caller removes them.
     */
    private final HashMap<String, AdvSolutionDataHolder> dataHolderHashMap = new HashMap<>();

    public static AdvSolutionDataHolderMap getInstance() {
        return instance;
    }

    public HashMap<String, AdvSolutionDataHolder> getDataHolderHashMap() {
        return dataHolderHashMap;
    }
}
