/*
 * Shows a list of installed apps, each with a switch that adds the app to or removes it from the
 * selection kept by AppManager. onCreate wires up the toolbar, a RecyclerView whose adapter reads
 * the activity's appList, a divider decoration and a gray progress bar. Each onStart runs
 * LoadAppsTask, which loads installed and selected apps in the background into its own list and
 * sorts it by first letter. On the UI thread it then copies that list into appList and notifies
 * the adapter. The toolbar, Back and menu exits all go through finish, which plays the closing
 * transition.
 */
package com.jalmelor.lockscreen.setting;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmelor.lockscreen.AppInfo;
import com.jalmelor.lockscreen.AppManager;
import com.jalmelor.lockscreen.R;
import com.jalmelor.lockscreen.utils.DimenUtils;
import com.jalmelor.lockscreen.utils.EventLogger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AppsSelectActivity extends AppCompatActivity {
    private ProgressBar progressBar;

    private RecyclerView recyclerView;
    private AppListAdapter appsAdapter;
    /**
     * Shared by reference with the adapter; it changes only in onAppsLoaded, so the adapter never
     * reads a half-filled list.
     */
    private List<AppInfo> appList = new ArrayList<AppInfo>();
    private AppNameComparator appComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm);

        Toolbar toolbar = (Toolbar) findViewById(R.id.gi);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                EventLogger.logEvent(548, "", true);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.mc);
        appsAdapter = new AppListAdapter(appList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(DimenUtils.dpToPx(this, 1.0F)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(appsAdapter);

        progressBar = (ProgressBar) findViewById(R.id.ho);
        // Tints only the indeterminate drawable gray; SRC_ATOP keeps the drawable's shape and
        // replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

        appComparator = new AppNameComparator();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A new task runs on every start, so coming back to the activity reloads the list. The
        // argument must be an Integer array, because doInBackground casts params to Integer[].
        new LoadAppsTask().execute(new Integer[0]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is handled here and reported as consumed by returning true; other keys fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any menu item, including the home button, closes the screen.
        finish();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish makes the toolbar, Back and menu exits all use the same custom
        // transition.
        overridePendingTransition(R.anim.a0, R.anim.a4);
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private SwitchCompat toggle;

        AppViewHolder(View view) {
            super(view);
            toggle = (SwitchCompat) view.findViewById(R.id.hj);
            iconView = (ImageView) view.findViewById(R.id.hh);
            titleView = (TextView) view.findViewById(R.id.hi);
        }
    }

    class AppListAdapter extends RecyclerView.Adapter {
        /**
         * The same list instance as the activity's appList, so clearing and refilling that list,
         * followed by notifyDataSetChanged, updates what this adapter shows.
         */
        private List<AppInfo> apps;

        AppListAdapter(List<AppInfo> apps) {
            this.apps = apps;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return apps == null ? 0 : apps.size();
        }

        public AppViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(AppsSelectActivity.this).inflate(R.layout.as, null);
            return new AppViewHolder(itemView);
        }

        public void bindItem(final AppViewHolder viewHolder, int position) {
            final AppInfo appInfo = apps.get(position);
            viewHolder.iconView.setImageDrawable(appInfo.getIcon());
            // The listener is replaced on every bind, so a recycled row's switch writes to the app
            // now at this position, not the one it showed before. A change stores the flag on the
            // AppInfo, logs the event, and adds or removes the package name in AppManager.
            viewHolder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    appInfo.setSelected(isChecked);
                    if (appInfo.isSelected()) {
                        EventLogger.logEvent(547, "Selected", true);
                        AppManager.getInstance().addSelectedApp(appInfo.getPackageName());
                    } else {
                        EventLogger.logEvent(547, "Unselected", true);
                        AppManager.getInstance().removeSelectedApp(appInfo.getPackageName());
                    }
                }
            });
            viewHolder.toggle.setChecked(appInfo.isSelected());
            viewHolder.titleView.setText(appInfo.getLabel());
            viewHolder.titleView.setTextColor(Color.BLACK);
            // Tapping anywhere on the row flips the switch, which runs the same listener as
            // tapping the switch itself.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = viewHolder.toggle.isChecked();
                    viewHolder.toggle.setChecked(!checked);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((AppViewHolder) holder, position);
        }
    }

    public class DividerDecoration extends RecyclerView.ItemDecoration {

        private final int dividerHeight;
        private Paint dividerPaint = new Paint();

        DividerDecoration(int dividerHeight) {
            this.dividerHeight = dividerHeight;
            dividerPaint.setColor(1);
            dividerPaint.setColor(Color.argb(255, 230, 230, 230));
            dividerPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawDividers(c, parent);
        }

        private void drawDividers(Canvas c, RecyclerView parent) {
            // Dividers start 72dp in from the left padding and end at the right padding.
            final int left = parent.getPaddingLeft() + DimenUtils.dpToPx(AppsSelectActivity.this, 72.0F);
            final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

            // Only the children currently laid out are visited, so dividers are drawn for visible
            // rows only; onDraw paints them before the item views.
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Each divider starts right under its row's bottom margin: a row ending at 200 px
                // with no margin and a 3 px divider fills 200 to 203.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerHeight;

                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    class AppNameComparator implements Comparator {
        Collator collator;

        AppNameComparator() {
            Locale locale = getResources().getConfiguration().locale;
            // Chinese collation is used only when the locale equals zh_CN exactly; every other
            // locale, including other Chinese variants, sorts with English rules.
            if (Locale.CHINA.equals(locale)) {
                collator = Collator.getInstance(Locale.CHINA);
            } else {
                collator = Collator.getInstance(Locale.ENGLISH);
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareInfos((AppInfo) lhs, (AppInfo) rhs);
        }

        /**
         * Only the first letters are compared, each as a one-character string, so apps that share
         * a first letter compare equal. Collections.sort is stable, so those apps keep the order
         * AppManager returned them in.
         */
        public int compareInfos(AppInfo lhsPinyin, AppInfo rhsPinyin) {
            char lhsFirstLetter = lhsPinyin.getFirstLetter();
            char rhsFirstLetter = rhsPinyin.getFirstLetter();
            return collator.compare(String.valueOf(lhsFirstLetter), String.valueOf(rhsFirstLetter));
        }
    }

    class LoadAppsTask extends AsyncTask {
        /**
         * Each task has its own list, and onStart creates a new task each time, so loads never
         * pile up in one list.
         */
        private List<AppInfo> loadedApps = new ArrayList<AppInfo>();

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work starts.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadApps((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onAppsLoaded((String) result);
        }

        /**
         * Runs off the UI thread and sorts only the task's own list; the null return is passed on
         * to onAppsLoaded and not used there.
         */
        protected String loadApps(Integer... params) {
            AppManager.getInstance().loadInstalledApps();
            AppManager.getInstance().loadSelectedApps();
            loadedApps.addAll(AppManager.getInstance().getApps());
            Collections.sort(loadedApps, appComparator);
            return null;
        }

        /**
         * Runs on the UI thread, so the shown list changes only here, together with the notification.
         */
        protected void onAppsLoaded(String result) {
            appList.clear();
            appList.addAll(loadedApps);
            appsAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }
    }
}
