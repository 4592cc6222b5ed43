package hec.rss.model;

/**
 * A reservoir-system network; its proxies are found by this class's name.
 */
public class RssSystem
{
}
