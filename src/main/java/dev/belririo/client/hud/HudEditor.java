/*
 * Editor screen for selecting, dragging and scroll-scaling DiverHud's elements over a live preview
 * with outlined boxes. A click picks the element and its grab offset, and each drag feeds
 * DiverHud.place. Releases, scrolls, toggles and closing each save.
 */
package dev.belririo.client.hud;

import dev.belririo.client.GameUi;

import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class HudEditor extends Screen {
    /**
     * drag is non-null only between a press on an element and its release. dx and dy hold the
     * cursor offset inside that element's box.
     */
    private final Screen parent; private String selected="FPS", drag; private double dx,dy;
    public HudEditor(Screen parent){super(Component.literal("HUD · arrastra, rueda para escalar")); this.parent=parent;}
    @Override protected void init(){addRenderableWidget(Button.builder(Component.literal("Activar / desactivar seleccionado"),b->{var e=DiverHud.config.elements.get(selected);e.enabled=!e.enabled;DiverHud.save();}).bounds(8,height-48,(width-24)/2,20).build()); addRenderableWidget(Button.builder(Component.literal("Alt: "+(DiverHud.config.freeLook?"mirada libre":"desactivada")),b->{DiverHud.config.freeLook=!DiverHud.config.freeLook;b.setMessage(Component.literal("Alt: "+(DiverHud.config.freeLook?"mirada libre":"desactivada")));DiverHud.save();}).bounds(16+(width-24)/2,height-48,(width-24)/2,20).build()); addRenderableWidget(Button.builder(Component.literal("Listo"),b->onClose()).bounds(width-85,height-24,77,20).build());}
    public void extractBackground(GuiGraphicsExtractor g,int x,int y,float d){g.fill(0,0,width,height,0x66101820);}
    /**
     * Outlines use the same rect as hit-testing, so what is drawn matches what a click selects.
     */
    @Override public void extractRenderState(GuiGraphicsExtractor g,int x,int y,float d){extractBackground(g,x,y,d);DiverHud.render(g,true);for(Map.Entry<String,DiverHud.Element> en:DiverHud.config.elements.entrySet()){String id=en.getKey();var e=en.getValue();var r=DiverHud.rect(id,width,height);g.outline(r[0],r[1],r[2],r[3],id.equals(selected)?0xff42e5ff:0xaaffffff);if(id.equals("Bossbar")||id.equals("Scoreboard"))g.text(font,id+" · vista previa",r[0]+3,r[1]+4,-1);if(!e.enabled)g.text(font,"OFF",r[0],r[1]+14,0xffff7788);}g.centeredText(font,title,width/2,8,0xff42e5ff);g.text(font,selected+" · rueda: tamaño",8,height-22,-1);super.extractRenderState(g,x,y,d);}
    /**
     * Widgets get the click first. The first element in iteration order whose box contains the
     * point wins. Keeping the offset stops the box from jumping so that its corner sits under the
     * cursor.
     */
    @Override public boolean mouseClicked(MouseButtonEvent e,boolean twice){if(super.mouseClicked(e,twice))return true;if(!GameUi.isLeftButton(e.button()))return false;for(String id:DiverHud.config.elements.keySet()){var r=DiverHud.rect(id,width,height);if(e.x()>=r[0]&&e.y()>=r[1]&&e.x()<r[0]+r[2]&&e.y()<r[1]+r[3]){drag=id;selected=id;dx=e.x()-r[0];dy=e.y()-r[1];return true;}}return false;}
    @Override public boolean mouseDragged(MouseButtonEvent e,double x,double y){if(drag!=null){DiverHud.place(drag,e.x()-dx,e.y()-dy,width,height);return true;}return super.mouseDragged(e,x,y);} 
    /**
     * Saving happens once on release, not on every drag step.
     */
    @Override public boolean mouseReleased(MouseButtonEvent e){if(drag!=null){drag=null;DiverHud.save();return true;}return super.mouseReleased(e);} 
    /**
     * Each scroll unit changes the selected element's scale by 0.05, so 1.0 becomes 1.05 and 2.5
     * stays at 2.5. The cursor position is ignored.
     */
    @Override public boolean mouseScrolled(double x,double y,double h,double v){var e=DiverHud.config.elements.get(selected);e.scale=Math.clamp(e.scale+v*.05,.5,2.5);DiverHud.save();return true;}
    @Override public void onClose(){DiverHud.save();GameUi.open(parent);} @Override public boolean isPauseScreen(){return false;}
}
