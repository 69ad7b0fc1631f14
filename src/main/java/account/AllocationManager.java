package account;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import utils.AppLog;

/**
 * The allocations of the user logged in, and the listener told when some are removed.
 */
public class AllocationManager {
    /** The simulated delay of the allocation responses. */
    public static final Delay responseDelay = new Delay();

    private final List<Allocation> m_allocations = new CopyOnWriteArrayList<>();
    private final ChangeListener m_changeListener = new ChangeListener() {
        @Override
        public void onRemoved(Section section, Account account) {
            AppLog.log("Allocations removed: " + section + (account != null ? " of " + account : ""));
        }
    };

    public List<Allocation> getAllocations() {
        return m_allocations;
    }

    public ChangeListener changeListener() {
        return m_changeListener;
    }

    /**
     * Told when allocations of a section are removed; the account is null for a whole section.
     */
    public interface ChangeListener {
        void onRemoved(Section section, Account account);
    }

    /**
     * The sections of the allocations.
     */
    public enum Section {
        GLOBAL_MODELS, GROUPS_PROFILES, SUB_ACCOUNTS
    }

    /**
     * A delay that can be switched on and off.
     */
    public static class Delay {
        private boolean m_enabled;
        private long m_delay;

        public void toggle() {
            m_enabled = !m_enabled;
        }

        public boolean isEnabled() {
            return m_enabled;
        }

        public long getDelay() {
            return m_delay;
        }

        public void setDelay(long delay) {
            m_delay = delay;
        }

        @Override
        public String toString() {
            return "Allocation response delay " + (m_enabled ? m_delay + " ms" : "off");
        }
    }
}
