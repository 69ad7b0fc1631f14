package atws.activity.tipranks;

/**
 * Forms the links to the analysts' ratings pages; breakLinks makes them fail (a debug switch).
 */
public class TipRanksUrlFormer {
    private static final TipRanksUrlFormer s_instance = new TipRanksUrlFormer();
    private boolean m_linksBroken;

    public static TipRanksUrlFormer instance() {
        return s_instance;
    }

    public void breakLinks() {
        m_linksBroken = true;
    }
}
