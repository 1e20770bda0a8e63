/*
 * Backs the sender screen's pager with five CategoryFragment pages, each built with the category
 * key and shown under the title at the same index. Both arrays are read by position, so they must
 * keep the same length and order.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.app.share.files.core.share.all.filetransfer.sharing.sender.CategoryFragment

/** SenderActivity's pages, one per category. */
@Suppress("DEPRECATION")
class SenderPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val categories = arrayOf(CategoryFragment.APPS, CategoryFragment.IMAGES, CategoryFragment.VIDEOS,
        CategoryFragment.AUDIO, CategoryFragment.FILES)
    private val titles = arrayOf("Apps", "Images", "Videos", "Audio", "Files")

    override fun getCount() = categories.size

    override fun getItem(position: Int): Fragment = CategoryFragment.newInstance(categories[position])

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
