package helper;

/**
 * Event hook of the swipe button controller. The controller only requires that one is set
 * before it handles a swipe; it calls no member of it.
 */
public class EventHelper {
}
