/*
 * Stand-in for MagicIndicator's tab title contract: a title View told when its page is selected or
 * left.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected();

    void onDeselected();
}
