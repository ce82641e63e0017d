/*
 * Supplies the two pages of the garvedex tab pager. Position 0 is the map and position 1 is the
 * list.
 */
package app.garvedex.ui

import ch.caldevik.echo112.R
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    enum class Tab (val titleId: Int) {
        MAP(R.string.tab_map),
        LIST(R.string.tab_list);

        companion object {
            fun fromPosition(position: Int): Tab {
                // Every position other than 0 maps to LIST.
                return if (position == 0) MAP else LIST
            }
        }
    }
    override fun getCount(): Int {
        return 2
    }

    /**
     * Builds a new fragment for a position. The pager calls this when it has no fragment for that
     * position yet.
     */
    override fun getItem(position: Int): Fragment {
        return when (Tab.fromPosition(position)) {
            Tab.LIST -> GarvedexListFragment.newInstance()
            Tab.MAP -> GarvedexMapFragment.newInstance()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return context.getString(Tab.fromPosition(position).titleId)
    }
}
