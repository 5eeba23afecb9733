/*
 * Stand-in for MagicIndicator's BadgeAnchor: the edge of the title's text that a badge is placed
 * from (the right edge for x, the top edge for y).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    CONTENT_RIGHT, CONTENT_TOP
}
