/*
 * Turns support menu items into framework MenuItem objects through wrapMenuItem, its only method.
 * The map of wrappers is created only on first use and then kept for the life of the factory.
 */
package app.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;

/**
 * Caches one wrapper per support item, so repeated wrapping returns the same object.
 */
public abstract class MenuWrapperFactory {
   public final Context context;
   /**
    * Null until the first support item arrives. It is keyed by the support item itself, so lookups
    * use its equals and hashCode.
    */
   public SimpleArrayMap<SupportMenuItem, MenuItem> menuItemWrappers;

   public MenuWrapperFactory(Context context) {
      this.context = context;
   }

   public final MenuItem wrapMenuItem(MenuItem item) {
      if (item instanceof SupportMenuItem) {
         SupportMenuItem supportItem = (SupportMenuItem)item;
         MenuItem cached;
         // A brand-new map cannot already hold the item, so the lookup is skipped.
         if (this.menuItemWrappers == null) {
            this.menuItemWrappers = new SimpleArrayMap();
            cached = null;
         } else {
            cached = this.menuItemWrappers.get(item);
         }

         MenuItem wrapper = cached;
         if (cached == null) {
            // Built only on a cache miss and stored at once, so every later call for this item
            // returns this same wrapper.
            wrapper = new MenuItemWrapperICS(this.context, supportItem);
            this.menuItemWrappers.put(supportItem, wrapper);
         }

         return wrapper;
      } else {
         // Items that are not SupportMenuItem come back unchanged and are never cached.
         return item;
      }
   }
}
