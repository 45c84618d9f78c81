package app.onboarding

import a6.a_2
import analytics.AnalyticsLogger
import extensions.hide
import extensions.show
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.onboarding.onBoardingFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import x2.i_2

class OnboardingPageListener(
    private val fragment: onBoardingFragment,
    private val titles: List<String>,
    private val subtitles: List<String>,
    private val pageIndexes: ArrayList<Int>
) : i_2() {

    override fun a(state: Int) {
        // Do nothing
    }

    override fun b(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // The title and description fade and shrink together as the offset grows. For example,
        // offset 0.5 gives alpha 0.5, scaleX 0.9 and scaleY 0.75.
        fragment.binding.tvTitle.apply {
            alpha = 1f - positionOffset
            scaleX = 1f - 0.2f * positionOffset
            scaleY = 1f - 0.5f * positionOffset
        }

        fragment.binding.tvDescription.apply {
            alpha = 1f - positionOffset
            scaleX = 1f - 0.2f * positionOffset
            scaleY = 1f - 0.5f * positionOffset
        }
    }

    override fun c(position: Int) {
        fragment.currentPos = position
        fragment.handlePreLoad(position)
        with(fragment.binding) {
            // Entries in indexes are treated as 1-based, so one is subtracted before reading
            // titles and subtitles.
            tvTitle.text = titles[fragment.indexes[position] - 1]
            tvDescription.text = subtitles[fragment.indexes[position] - 1]

            if (position == a_2.s(pageIndexes).b - 1) {
                btnNext.text = "Start"
            } else {
                btnNext.text = "Next"
            }

            // Even positions show the Next button and may load an ad. Odd positions show only the
            // swipe hint and clear currentTag.
            if (position % 2 == 0) {
                swipeHint.hide()
                btnNext.show()
                // The first even page reached skips the ad load because swipeCalled is still
                // false. It is set afterwards, so later even pages load one.
                if (fragment.swipeCalled) {
                    nativeAdContainer.show()
                    NativeAdsHelper.loadAndShowNativeAd(
                        fragment.requireActivity(),
                        "OB_0${fragment.indexes[position]}", nativeAdContainer,
                        fragment,
                    )
                }
                // The tag comes from the page's indexes entry, so entry 3 gives "OB_03".
                fragment.currentTag = "OB_0${fragment.indexes[position]}"
                fragment.swipeCalled = true

            } else {
                fragment.currentTag = ""
                nativeAdContainer.hide()
                swipeHint.show()
                btnNext.hide()
            }

            if (position == a_2.s(pageIndexes).b) {
                pageIndicator.hide()
                bottomBar.hide()
                swipeHint.hide()
                btnNext.hide()
                if (fragment.indexes[a_2.s(fragment.indexes).b] == 6) {
                    permissionLayout.show()
                    headerLayout.hide()
                    footerLayout.hide()
                }
            } else {
                pageIndicator.show()
                bottomBar.show()
                permissionLayout.hide()
                headerLayout.show()
                footerLayout.show()
            }

        }

        // This compares the raw position, not the indexes entry checked above.
        if (position==6)
            AnalyticsLogger.logEvent("Permission_Screen")
        else {
            AnalyticsLogger.logEvent("OB_0${fragment.indexes[position]}")
            AnalyticsLogger.logScreen("OB_0${fragment.indexes[position]}")

        }
    }
}
