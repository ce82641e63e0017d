package app.categories;

import app.ui.ResultsFragment;

/**
 * The home toolbar's group editing: the categories with their numbers to choose from, which is
 * ResultsFragment's screen (its newInstance opens it).
 */
public class CategoryFragment extends ResultsFragment {
}
