package pager;

/**
 * One page of an {@link ImagePagerAdapter}: its layout and how it fills the inflated page.
 */
public abstract class PagerItemAdapter {

    /**
     * @return the page's layout resource, also its view type
     */
    public abstract int getLayout();

    public abstract void bind(PagerViewHolder holder);
}
