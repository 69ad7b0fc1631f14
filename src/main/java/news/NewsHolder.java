package news;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the news updates of a screen, in the order they came.
 */
public class NewsHolder {
    private final List<PortfolioNews.Update> m_updates = new CopyOnWriteArrayList<>();

    public void onMessage(PortfolioNews.Update update) {
        m_updates.add(update);
    }

    public List<PortfolioNews.Update> updates() {
        return m_updates;
    }
}
