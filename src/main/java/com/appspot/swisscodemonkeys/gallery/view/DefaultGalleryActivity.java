/*
 * Main gallery screen with a three-column image grid, a navigation drawer list and a search action
 * in the action bar. onCreate creates a SearchController as the presenter, builds the grid and
 * drawer adapters over it, and wires the click, scroll and drawer listeners. Only then does it
 * hand the launching intent to the presenter; later intents arrive through onNewIntent. The
 * presenter drives the screen back through the GalleryView methods. showItems fills the drawer
 * list, and reload empties and refreshes the grid and rebuilds the search container.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import cmn.DisplayUtils;
import cmn.IdGenerator;
import cmn.SCMAppCompatActivity;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.gallery.controller.FlagResultHandler;
import com.appspot.swisscodemonkeys.gallery.controller.GalleryPresenter;
import com.appspot.swisscodemonkeys.gallery.controller.SearchController;
import com.appspot.swisscodemonkeys.gallery.controller.SearchEntry;

import java.util.List;

import vw.ActivityHelper;
import vw.SCMView;

public class DefaultGalleryActivity extends SCMAppCompatActivity implements GalleryView {
    private static final String tag = DefaultGalleryActivity.class.getSimpleName();
    
    GalleryPresenter presenter;
    
    /**
     * Assigned once, when the class is initialised, so every instance uses the same search menu
     * id.
     */
    private static final int searchMenuId = IdGenerator.getInstance().nextId();
    
    protected ListView navList;
    protected GridView gridView;
    
    protected DrawerLayout drawerLayout;
    
    protected FrameLayout searchContainer;
    
    protected GalleryGridAdapter gridAdapter;
    protected ArrayAdapter<String> navAdapter;
    
    /**
     * The selection goes to the presenter first, so the redraw from notifyDataSetChanged already
     * shows the new highlight, which SelectionAdapter reads from the presenter, before the drawer
     * closes.
     */
    protected final void selectNavItem(int which) {
        presenter.selectCategory(which);
        
        navAdapter.notifyDataSetChanged();
        this.drawerLayout.closeDrawer(this.navList);
    }
    
    @Override
    public final void showItems(List<SearchEntry> items) {
        navAdapter.clear();
        for (SearchEntry entry : items) {
            // An entry with kind 0 shows its own label; any other kind is looked up as a string
            // resource id.
            navAdapter.add(entry.kind == 0 ? entry.label : getResources().getString(entry.kind));
        }
        navAdapter.notifyDataSetChanged();
    }
    
    @Override
    public final void reload() {
        // Clearing first drops every item from the previous search before the adapter refreshes.
        gridAdapter.clear();
        gridAdapter.refresh();
        
        if (searchContainer != null) {
            // The container is only present in layouts that define search_container; without it
            // only the grid is reloaded.
            searchContainer.removeAllViews();
            
            try {
                searchContainer.removeAllViews();
                // A width and height of MATCH_PARENT make the view fill the container.
                searchContainer.addView(SCMView.create(this, "scmpconf_gallery"), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                searchContainer.invalidate();
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
        
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of activities started from this screen go to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The presenter is created first because the grid and drawer adapters below take it as a
        // constructor argument.
        this.presenter = new SearchController( this, this, new FlagResultHandler(this));
        
        setContentView(R.layout.gallery_activity);
        
        gridView = (GridView) findViewById(R.id.grid);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navList = (ListView) findViewById(R.id.nav_list);
        searchContainer = (FrameLayout) findViewById(R.id.search_container);
        
        gridView.setNumColumns(3);
        // The adapter receives 3 dp converted to pixels for this screen's density.
        gridAdapter = new GalleryGridAdapter(this, presenter, DisplayUtils.dpToPx(3.0F));
        gridView.setAdapter(gridAdapter);
        gridView.setOnScrollListener(gridAdapter.scrollListener);
        
        // The presenter also serves as the SelectionState that decides which drawer row is
        // highlighted.
        this.navAdapter = new SelectionAdapter( this, presenter);
        this.navList.setAdapter(this.navAdapter);
        
        this.navList.setOnItemClickListener( new NavItemClickListener(this));
        this.drawerLayout.setDrawerListener( new DrawerStateListener(this));
        
        this.gridView.setOnItemClickListener( new GridItemClickListener(this));
        this.gridView.setOnItemLongClickListener( new GridItemLongClickListener(this));
        
        // The home button toggles the drawer in onOptionsItemSelected, and DrawerStateListener
        // swaps this icon as the drawer opens and closes.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer_closed);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // The intent is handled last, so anything the presenter calls back finds the views and
        // adapters in place.
        presenter.handleIntent(getIntent());
        
        ActivityHelper.setUp(this);
    }
    
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuItem searchItem = menu.add(0, DefaultGalleryActivity.searchMenuId, 0, R.string.search);
        searchItem.setIcon(R.drawable.ic_search);
        // SHOW_AS_ACTION_ALWAYS keeps the search icon in the action bar rather than in the
        // overflow menu.
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }
    
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.handleIntent(intent);
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selected;
        // android.R.id.home is the action-bar home button, used here to toggle the drawer.
        if (item.getItemId() == android.R.id.home) {
            if (this.drawerLayout.isDrawerOpen(this.navList)) {
                this.drawerLayout.closeDrawer(this.navList);
            }
            else {
                this.drawerLayout.openDrawer(this.navList);
            }
            selected = true;
        }
        else if (item.getItemId() == DefaultGalleryActivity.searchMenuId) {
            // Opens the platform search UI with an empty initial query and no app data.
            this.startSearch("", false, null, false);
            selected = true;
        }
        else {
            selected = super.onOptionsItemSelected(item);
        }
        
        return selected;
    }
    
}
