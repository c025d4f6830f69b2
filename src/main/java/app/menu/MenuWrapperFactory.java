package app.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.SubMenuWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;

import compat.SubMenuCompat;

/**
 * Caches one wrapper per support item or submenu, so repeated wrapping returns the same object.
 */
public abstract class MenuWrapperFactory {
   public final Context context;
   public SimpleArrayMap<SupportMenuItem, MenuItem> menuItemWrappers;
   public SimpleArrayMap<SubMenuCompat, SubMenu> subMenuWrappers;

   public MenuWrapperFactory(Context context) {
      this.context = context;
   }

   public final MenuItem wrapMenuItem(MenuItem item) {
      // Plain MenuItems are returned as they are, without caching.
      if (item instanceof SupportMenuItem) {
         SupportMenuItem supportItem = (SupportMenuItem)item;
         MenuItem cached;
         // The map is created on first use; a new map cannot hold the item, so lookup is skipped.
         if (this.menuItemWrappers == null) {
            this.menuItemWrappers = new SimpleArrayMap();
            cached = null;
         } else {
            cached = this.menuItemWrappers.get(item);
         }

         MenuItem wrapper = cached;
         if (cached == null) {
            wrapper = new MenuItemWrapperICS(this.context, supportItem);
            this.menuItemWrappers.put(supportItem, wrapper);
         }

         return wrapper;
      } else {
         return item;
      }
   }

   public final SubMenu wrapSubMenu(SubMenu menu) {
      // Submenus of any other type are returned unchanged.
      if (menu instanceof SubMenuCompat) {
         SubMenuCompat supportMenu = (SubMenuCompat)menu;
         // Created lazily, so factories that never wrap submenus allocate nothing.
         if (this.subMenuWrappers == null) {
            this.subMenuWrappers = new SimpleArrayMap<SubMenuCompat, SubMenu>();
         }

         SubMenu cached = this.subMenuWrappers.get(supportMenu);
         SubMenu wrapper = cached;
         if (cached == null) {
            wrapper = new SubMenuWrapperICS(this.context, supportMenu);
            this.subMenuWrappers.put(supportMenu, wrapper);
         }

         return wrapper;
      } else {
         return menu;
      }
   }
}
