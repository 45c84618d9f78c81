/*
 * Drives the onboarding fragment's heading and buttons as the ViewPager2 pages change. Scrolling
 * fades and shrinks the two headings. Selecting a page updates the texts, the next button, the
 * bottom native ad, the last-page layout and analytics. It reads and writes shared fragment state:
 * currentPos, currentTag, swipeCalled and the 1-based indexes list.
 */
package app.onboarding

import analytics.AnalyticsLogger
import extensions.hide
import extensions.show
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.onboarding.onBoardingFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import androidx.viewpager2.widget.ViewPager2

class OnboardingPageListener(
    private val fragment: onBoardingFragment,
    private val titles: List<String>,
    private val subtitles: List<String>,
    private val pageIndexes: ArrayList<Int>
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(state: Int) {
        // Do nothing
    }

    /**
     * positionOffset runs from 0 to 1. At 0.5, for example, alpha is 0.5, scaleX is 0.9 and scaleY
     * is 0.75.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        fragment.binding.txtHeadOnBoard.apply {
            alpha = 1f - positionOffset
            scaleX = 1f - 0.2f * positionOffset
            scaleY = 1f - 0.5f * positionOffset
        }

        fragment.binding.txtSubHeadOnBoard.apply {
            alpha = 1f - positionOffset
            scaleX = 1f - 0.2f * positionOffset
            scaleY = 1f - 0.5f * positionOffset
        }
    }

    override fun onPageSelected(position: Int) {
        fragment.currentPos = position
        fragment.handlePreLoad(position)
        with(fragment.binding) {
            // indexes holds 1-based entries, so an entry of 3 selects titles[2] and subtitles[2].
            txtHeadOnBoard.text = titles[fragment.indexes[position] - 1]
            txtSubHeadOnBoard.text = subtitles[fragment.indexes[position] - 1]

            // With six entries, lastIndex is 5, so position 4 shows Start.
            if (position == pageIndexes.lastIndex - 1) {
                imgNext.text = "Start"
            } else {
                imgNext.text = "Next"
            }

            // On the first even page selected, swipeCalled is still false. That selection only
            // records the ad tag. Each later even selection shows the bottom ad and loads it under
            // a tag such as OB_02 for entry 2. Odd pages clear the tag and hide the ad.
            if (position % 2 == 0) {
                nextText.hide()
                imgNext.show()
                if (fragment.swipeCalled) {
                    nativeAdBtm.show()
                    NativeAdsHelper.loadAndShowNativeAd(
                        fragment.requireActivity(),
                        "OB_0${fragment.indexes[position]}", nativeAdBtm,
                        fragment,
                    )
                }
                fragment.currentTag = "OB_0${fragment.indexes[position]}"
                fragment.swipeCalled = true

            } else {
                fragment.currentTag = ""
                nativeAdBtm.hide()
                nextText.show()
                imgNext.hide()
            }

            // The last page drops navigation. It shows skipNow, hiding rows 1 and 4, only when the
            // final indexes entry is 6.
            if (position == pageIndexes.lastIndex) {
                vpDotsIndicator.hide()
                row3.hide()
                nextText.hide()
                imgNext.hide()
                if (fragment.indexes[fragment.indexes.lastIndex] == 6) {
                    skipNow.show()
                    row1.hide()
                    row4.hide()
                }
            } else {
                vpDotsIndicator.show()
                row3.show()
                skipNow.hide()
                row1.show()
                row4.show()
            }

        }

        // The last of the six pages (position 5) is the permission screen.
        if (position==5)
            AnalyticsLogger.logEvent("Permission_Screen")
        else {
            AnalyticsLogger.logEvent("OB_0${fragment.indexes[position]}")
            AnalyticsLogger.logScreen("OB_0${fragment.indexes[position]}")

        }
    }
}
