/*
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on display reaches the resumed state;
 * subclasses add getSeasonTitle per position.
 */
package pager

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * A pager of fragments, one per page, with a short title per page beside its page title.
 */
abstract class BasePagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    abstract fun getSeasonTitle(position: Int): String
}
