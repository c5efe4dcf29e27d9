package unnamed;

/**
 * Told the adapter position of a tapped list item.
 */
public interface ItemClickListener {
	void onItemClick(int position);
}
