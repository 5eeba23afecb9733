/*
 * Stand-in for MagicIndicator's indicator contract: a View laid over the titles, told the span (in
 * px, from the strip's left edge) of the title it should mark.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {

    void onPositionChanged(float left, float right);
}
