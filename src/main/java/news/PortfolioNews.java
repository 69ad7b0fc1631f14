package news;

import messages.FixMessage;

/**
 * The news of the positions of a portfolio.
 */
public class PortfolioNews {
    private PortfolioNews() {
    }

    /**
     * One news message from the server.
     */
    public static class Update {
        private final FixMessage m_message;

        public Update(FixMessage message) {
            m_message = message;
        }

        public FixMessage message() {
            return m_message;
        }
    }
}
