/*
 * Positions and draws HUD elements from fractional screen coordinates kept in a JSON config, and
 * runs a hold-to-look camera. At client start it loads the config, registers two key mappings, a
 * per-tick handler and a HUD layer drawn after the hotbar. rect turns an element's stored anchor
 * into an on-screen box and place does the reverse for the editor. render draws FPS, coordinates
 * and armour itself, while the boss bar and scoreboard are drawn elsewhere and shifted by
 * nativePush, using the box gathered through beginScore, recordScore and endScore.
 */
package dev.belririo.client.hud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.blaze3d.platform.InputConstants;

import dev.belririo.client.GameUi;
import dev.belririo.client.MultiChatClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class DiverHud implements ClientModInitializer {
    public static class Element {
        public double x,y,scale=1; public boolean enabled=true; public Element(){}
        public Element(double x,double y){this.x=x;this.y=y;}
    }
    public static class Config {
        public boolean freeLook=true; public Map<String,Element> elements=new LinkedHashMap<>();
        /**
         * These defaults double as the whitelist: sanitize drops any id not created here, and
         * onInitializeClient re-adds any that are missing.
         */
        public Config(){ elements.put("FPS",new Element(.02,.02)); elements.put("Coordenadas",new Element(.02,.08)); elements.put("Armadura",new Element(.80,.72)); elements.put("Bossbar",new Element(.50,.02)); elements.put("Scoreboard",new Element(1,.50)); }
    }
    public static Config config=new Config();
    private static final Gson JSON=new GsonBuilder().setPrettyPrinting().create();
    private static KeyMapping freeLookKey; private static Path path;
    /**
     * While looking is true, yaw and pitch are seeded from the player's rotation and moved by
     * turn; previous holds the camera type to restore.
     */
    public static boolean looking; public static float yaw,pitch; private static CameraType previous;
    public static int[] scoreBounds; private static int[] nextScoreBounds;
    /**
     * Unions each recorded rectangle into one box: recording (10,5,50,20) and then (0,8,40,30)
     * gives {0,5,50,30}. endScore publishes it only if something was recorded, so an empty pass
     * keeps the old box.
     */
    public static void beginScore(){nextScoreBounds=null;} public static void recordScore(int x,int y,int x2,int y2){if(nextScoreBounds==null)nextScoreBounds=new int[]{x,y,x2,y2};else{nextScoreBounds[0]=Math.min(x,nextScoreBounds[0]);nextScoreBounds[1]=Math.min(y,nextScoreBounds[1]);nextScoreBounds[2]=Math.max(x2,nextScoreBounds[2]);nextScoreBounds[3]=Math.max(y2,nextScoreBounds[3]);}}
    public static void endScore(){if(nextScoreBounds!=null)scoreBounds=nextScoreBounds;}
    @Override public void onInitializeClient(){
        path=FabricLoader.getInstance().getConfigDir().resolve("divercraft-hud.json");
        // A read or parse failure copies the broken file aside under a timestamped name and keeps
        // the defaults.
        try{if(Files.exists(path)){Config loaded=JSON.fromJson(Files.readString(path),Config.class);if(loaded!=null&&loaded.elements!=null)config=loaded;}}catch(Exception e){try{Files.copy(path,path.resolveSibling("divercraft-hud.invalid-"+System.currentTimeMillis()+".json"));}catch(Exception ignored){}}
        // Missing default ids are merged in before sanitize clamps values.
        for(var e:new Config().elements.entrySet())config.elements.putIfAbsent(e.getKey(),e.getValue()); sanitize();
        var key=KeyMappingHelper.registerKeyMapping(new KeyMapping("key.divercraft.hud",InputConstants.KEY_H,KeyMapping.Category.MULTIPLAYER)); freeLookKey=KeyMappingHelper.registerKeyMapping(new KeyMapping("key.divercraft.freelook",InputConstants.KEY_LALT,KeyMapping.Category.MULTIPLAYER));
        ClientTickEvents.END_CLIENT_TICK.register(mc->{while(key.consumeClick())GameUi.open(new HudEditor(GameUi.screen())); updateCamera();});
        // Skipped while any screen is open, so the editor's own preview is not drawn twice.
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR,Identifier.fromNamespaceAndPath("belririo","divercraft_hud"),(g,t)->{if(GameUi.screen()==null)render(g,false);});
    }
    /**
     * Non-finite coordinates fall back to 0.02 and a non-finite scale to 1. Finite values are
     * clamped, so an x of 1.4 becomes 1.
     */
    public static void sanitize(){config.elements.entrySet().removeIf(e->!new Config().elements.containsKey(e.getKey())||e.getValue()==null);for(Element e:config.elements.values()){e.x=Double.isFinite(e.x)?Math.clamp(e.x,0,1):.02;e.y=Double.isFinite(e.y)?Math.clamp(e.y,0,1):.02;e.scale=Double.isFinite(e.scale)?Math.clamp(e.scale,.5,2.5):1;}}
    /**
     * Writing to a temp file and moving it over the target means a failed write leaves the old
     * file intact. Failures, including a call made before path is set, are logged rather than
     * thrown.
     */
    public static void save(){sanitize();try{Files.createDirectories(path.getParent());Path temp=Files.createTempFile(path.getParent(),"hud-",".tmp");try{Files.writeString(temp,JSON.toJson(config));Files.move(temp,path,StandardCopyOption.REPLACE_EXISTING);}finally{Files.deleteIfExists(temp);}}catch(Exception e){MultiChatClient.LOG.error("No se pudo guardar el HUD",e);}}
    /**
     * On the first tick the key is held with all conditions met, this captures the rotation and
     * camera type and forces third person. On the first tick any condition fails, it restores the
     * saved camera type.
     */
    public static void updateCamera(){var mc=Minecraft.getInstance(); boolean held=config.freeLook&&mc.player!=null&&GameUi.screen()==null&&mc.isWindowActive()&&!mc.player.isSleeping()&&freeLookKey!=null&&freeLookKey.isDown(); if(held&&!looking){yaw=mc.player.getYRot();pitch=mc.player.getXRot();previous=mc.options.getCameraType();mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);looking=true;} if(!held&&looking){looking=false;mc.options.setCameraType(previous);}}
    public static void turn(double x,double y){yaw+=(float)(x*.15);pitch=Math.clamp(pitch+(float)(y*.15),-90,90);}
    /**
     * Returns {left, top, width, height}. The stored point is the top-left for most ids, the top
     * centre for Bossbar and the right-middle for Scoreboard, and the box is then clamped onto the
     * screen. For example, Bossbar at (0.5, 0.02) and scale 1 on a 400x300 GUI gives {109, 6, 182,
     * 25}.
     */
    public static int[] rect(String id,int w,int h){var e=config.elements.get(id);double s=e.scale;int bw=id.equals("Bossbar")?182:id.equals("Scoreboard")?160:id.equals("Armadura")?118:165,bh=id.equals("Armadura")?80:id.equals("Bossbar")?25:id.equals("Scoreboard")?100:14;if(id.equals("Scoreboard")&&scoreBounds!=null){bw=scoreBounds[2]-scoreBounds[0];bh=scoreBounds[3]-scoreBounds[1];}if(id.equals("FPS"))bw=Minecraft.getInstance().font.width(Minecraft.getInstance().getFps()+" FPS")+4;if(id.equals("Coordenadas"))bw=165;int ww=(int)(bw*s),hh=(int)(bh*s);double x=e.x*w,y=e.y*h;if(id.equals("Bossbar"))x-=ww/2.0;if(id.equals("Scoreboard")){x-=ww;y-=hh/2.0;}return new int[]{Math.clamp((int)x,0,Math.max(0,w-ww)),Math.clamp((int)y,0,Math.max(0,h-hh)),ww,hh};}
    /**
     * Does the inverse of rect: it clamps a top-left corner onto the screen, shifts it back to the
     * id's anchor and stores fractions. Dropping a 160x100 scoreboard at (300, 100) on a 400x300
     * GUI clamps x to 240 and stores (1.0, 0.5).
     */
    public static void place(String id,double x,double y,int w,int h){var r=rect(id,w,h);x=Math.clamp(x,0,Math.max(0,w-r[2]));y=Math.clamp(y,0,Math.max(0,h-r[3]));if(id.equals("Bossbar"))x+=r[2]/2.0;if(id.equals("Scoreboard")){x+=r[2];y+=r[3]/2.0;}var e=config.elements.get(id);e.x=x/Math.max(1,w);e.y=y/Math.max(1,h);}
    // Moves and scales vanilla-drawn elements to their configured place; disabled ones are scaled to nothing.
    public static void nativePush(GuiGraphicsExtractor g,String id){var e=config.elements.get(id);g.pose().pushMatrix();if(!e.enabled){g.pose().scale(0);return;}float s=(float)e.scale;if(id.equals("Bossbar")){var r=rect(id,g.guiWidth(),g.guiHeight());g.pose().translate(r[0]-s*(g.guiWidth()/2-91),r[1]-s*3);}else if(scoreBounds!=null){var r=rect(id,g.guiWidth(),g.guiHeight());g.pose().translate(r[0]-s*scoreBounds[0],r[1]-s*scoreBounds[1]);}else g.pose().translate((float)(e.x*g.guiWidth()-s*g.guiWidth()),(float)(e.y*g.guiHeight()-s*g.guiHeight()/2f));g.pose().scale(s);}
    /**
     * Disabled elements, and every element when there is no player, are skipped except in the
     * editor. Content is laid out in unscaled units after translating and scaling to the rect.
     * Armour uses 20-pixel rows showing remaining over maximum durability, or the item name if it
     * cannot be damaged.
     */
    public static void render(GuiGraphicsExtractor g,boolean editing){var mc=Minecraft.getInstance();if(mc.player==null&&!editing)return;for(String id:List.of("FPS","Coordenadas","Armadura")){var e=config.elements.get(id);if(!e.enabled&&!editing)continue;int[] r=rect(id,g.guiWidth(),g.guiHeight());g.pose().pushMatrix();g.pose().translate(r[0],r[1]);g.pose().scale((float)e.scale);if(id.equals("Armadura")){int y=0;for(var slot:List.of(EquipmentSlot.HEAD,EquipmentSlot.CHEST,EquipmentSlot.LEGS,EquipmentSlot.FEET)){var item=mc.player==null?ItemStack.EMPTY:mc.player.getItemBySlot(slot);if(!item.isEmpty()){g.item(item,0,y);String text=item.isDamageableItem()?item.getMaxDamage()-item.getDamageValue()+" / "+item.getMaxDamage():item.getHoverName().getString();g.text(mc.font,text,20,y+4,-1);}else if(editing)g.text(mc.font,slot.getName(),0,y+4,0xffaaaaaa);y+=20;}}else{var text=id.equals("FPS")?mc.getFps()+" FPS":mc.player==null?"XYZ 123 / 64 / -456":String.format(Locale.ROOT,"XYZ %.0f / %.0f / %.0f",mc.player.getX(),mc.player.getY(),mc.player.getZ());g.text(mc.font,text,2,2,-1);}g.pose().popMatrix();}}
}
