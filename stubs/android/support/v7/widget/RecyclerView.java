// Stand-in for the support library's RecyclerView, handing the list work to the framework ListView:
// the adapter's holders become the ListView's rows and the item decorations draw with them.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ListView {
	private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
	private final State state = new State();

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The item decorations draw the dividers.
		setDivider(null);
	}

	public void setLayoutManager(LayoutManager layoutManager) {
	}

	public void setHasFixedSize(boolean hasFixedSize) {
	}

	public void addItemDecoration(ItemDecoration decoration) {
		decorations.add(decoration);
		invalidate();
	}

	public void setAdapter(Adapter adapter) {
		super.setAdapter(adapter.rows);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (ItemDecoration decoration : decorations) {
			decoration.a(canvas, this, state);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static class State {
	}

	public static class LayoutManager {
	}

	public static class LayoutParams extends AbsListView.LayoutParams {
		public int bottomMargin;

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	public abstract static class ItemDecoration {
		/** Draws under the rows. */
		public void a(Canvas c, RecyclerView parent, State state) {
		}
	}

	public abstract static class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	public abstract static class Adapter {
		final BaseAdapter rows = new BaseAdapter() {
			@Override
			public int getCount() {
				return getItemCount();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = convertView == null ? onCreateViewHolder(parent, 0) : (ViewHolder) convertView.getTag();
				holder.itemView.setTag(holder);
				onBindViewHolder(holder, position);
				return holder.itemView;
			}
		};

		public abstract int getItemCount();

		public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(ViewHolder holder, int position);

		public final void notifyDataSetChanged() {
			rows.notifyDataSetChanged();
		}
	}
}
