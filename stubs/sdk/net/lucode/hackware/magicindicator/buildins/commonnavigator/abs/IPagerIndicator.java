// Stand-in for MagicIndicator's IPagerIndicator: told which tab is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageSelected(int position);
}
