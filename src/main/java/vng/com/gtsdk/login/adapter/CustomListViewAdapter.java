/*
 * Shows a selectable, searchable list of LineFriendModel rows in a RecyclerView, each with an
 * avatar, a display name and a checkbox. The constructor keeps the full list and at first shows it
 * unfiltered. getFilter swaps in a subset whose names match the query, and every bind reads from
 * that shown list. Row and checkbox taps flip the model's selected flag and report the friend to
 * the SelectItemFriendListener. A scroll listener asks ILoadMore for more rows once the list
 * reaches its bottom edge.
 */
package vng.com.gtsdk.login.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import vn.example.demo.com.gtlinekit.R;

import vng.com.gtsdk.model.LineFriendModel;

public class CustomListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    // interface load more
    public interface ILoadMore {
        /**
         * Called from the scroll listener each time scrolling settles with no room left to scroll
         * down.
         */
        void onLoadMore();
    }

    // list item select
    public interface SelectItemFriendListener {
        void onSelectedFriend(LineFriendModel selectedFriend);

        void onCancel(LineFriendModel selectedFriend);
    }

    SelectItemFriendListener itemClickListener;

    ILoadMore loadMore;

    /**
     * Set true right after onLoadMore is called and set false by setLoaded. The scroll listener
     * never reads it, so callers check isLoading() to avoid asking for more twice.
     */
    boolean isLoading;


    public boolean isLoading() {
        return isLoading;
    }

    public void setLoaded() {
        isLoading = false;
    }


    public void setLoadMore(ILoadMore loadMore) {
        this.loadMore = loadMore;
    }

    public void setItemClickListener(SelectItemFriendListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    private Activity activity;
    private ArrayList<LineFriendModel> friendsList;
    /**
     * Starts as the same list object as friendsList. After filtering it is either that list again
     * or a new list holding the same model objects, so selection flags set on shown rows also show
     * up in the full list.
     */
    private ArrayList<LineFriendModel> friendsListFillter;

    public CustomListViewAdapter(Activity activity, RecyclerView recyclerView, ArrayList<LineFriendModel> friendsList) {
        this.activity = activity;
        this.friendsList = friendsList;
        this.friendsListFillter = friendsList;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the last row is fully in view, so this
                // fires on every scroll-state change at the bottom, including a fling coming to
                // rest there.
                if (!recyclerView.canScrollVertically(1) && loadMore != null) {
                    loadMore.onLoadMore();
                    isLoading = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown, possibly filtered, list rather than the full one.
        return friendsListFillter.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_listview, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {

            final MyViewHolder friendViewHolder = (MyViewHolder) holder;


            friendViewHolder.name.setText(friendsListFillter.get(position).getDisplayName());
            friendViewHolder.check.setChecked(friendsListFillter.get(position).isSelected());

            // An empty or null image URL skips Picasso and shows the no-avatar drawable directly.
            // Otherwise Picasso shows the placeholder while loading, crops the image to 200 by
            // 200, and falls back to the same no-avatar drawable if loading fails.
            if (!TextUtils.isEmpty(friendsListFillter.get(position).getImg())) {
                Picasso.with(activity)
                        .load(friendsListFillter.get(position).getImg())
                        .placeholder(R.drawable.image)
                        .error(R.drawable.icon_noavatar)
                        .resize(200, 200)
                        .centerCrop()
                        .into(friendViewHolder.ivAvatar);

            } else {
                friendViewHolder.ivAvatar.setImageResource(R.drawable.icon_noavatar);
            }


            // Click handlers are attached only if a listener is already set at bind time. Rows
            // bound before setItemClickListener stay inert until they are bound again.
            if (itemClickListener != null) {
                friendViewHolder.llMainRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the row does not change the checkbox, so its state here is the
                        // state before the tap and both branches invert it.
                        if (friendViewHolder.check.isChecked()) {
                            friendsListFillter.get(position).setSelected(false);
                            friendViewHolder.check.setChecked(false);
                            itemClickListener.onCancel(friendsListFillter.get(position));
                        } else {
                            friendsListFillter.get(position).setSelected(true);
                            friendViewHolder.check.setChecked(true);
                            itemClickListener.onSelectedFriend(friendsListFillter.get(position));
                        }
                    }
                });

                friendViewHolder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A CheckBox has already toggled itself when its click listener runs, so
                        // isChecked here is the new state and is copied to the model as is.
                        if (friendViewHolder.check.isChecked()) {
                            friendsListFillter.get(position).setSelected(true);
                            friendViewHolder.check.setChecked(true);
                            itemClickListener.onSelectedFriend(friendsListFillter.get(position));
                        } else {
                            friendsListFillter.get(position).setSelected(false);
                            friendViewHolder.check.setChecked(false);
                            itemClickListener.onCancel(friendsListFillter.get(position));
                        }
                    }
                });
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // runs on a worker thread: the list shown is replaced only in publishResults
                ArrayList<LineFriendModel> result;
                // An empty query returns the full list object itself rather than a copy, which
                // restores the unfiltered view. For the query "an", a row named "Anna" matches
                // because both sides are lowercased.
                if (charString.isEmpty()) {
                    result = friendsList;
                } else {
                    ArrayList<LineFriendModel> filteredList = new ArrayList<>();
                    for (LineFriendModel row : friendsList) {

                        // case-insensitive match on display name
                        if (row.getDisplayName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Runs on the main thread, so the shown list is replaced and redrawn only here.
                friendsListFillter = (ArrayList<LineFriendModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAvatar;
        TextView name;
        CheckBox check;
        RelativeLayout llMainRow;

        public MyViewHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.ivAvatar);
            name = view.findViewById(R.id.tvName);
            check = (CheckBox) view.findViewById(R.id.tick);
            llMainRow = itemView.findViewById(R.id.GTFriendRow_llMainRow);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is reused only for the position it was
        // created for.
        return position;
    }
}
