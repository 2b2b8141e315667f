/*
 * Acts as the single static registry that maps string type names to classes for widgets, layouts,
 * widget bundles, paint processors and particle renderers, and builds instances from those names
 * or from config objects. Creation by config reads the object's "type" field, asks the matching
 * factory for an instance, then calls setup on it with the whole object. Key-based creation first
 * resolves a config path and loads the object through the project before taking that same route.
 * Registration, alias, lookup and behaviour-flag calls all write to the same five factories that
 * the create methods read, so types must be registered before they are created. A lazily filled
 * layout cache is shared by constraint setup and is cleared, with all registrations, by reset.
 */
package com.bralevo.ngm.uicore.project;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.paint.TextPainter;
import com.bralevo.ngm.uicore.platform.widgets.PlatformWidgets;
import com.bralevo.ngm.uicore.widget.PaintProcessor;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.WidgetBundle;
import com.bralevo.ngm.uicore.widget.WidgetLifecycleListener;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.render.AbstractParticleRenderer;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.render.ParticleRenderer;
import com.bralevo.ngm.uicore.widget.layouts.Layout;
import com.bralevo.ngm.uicore.widget.render.AbstractPaintProcessor;
import com.bralevo.utils.Factory;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.reflection.Reflection;
import com.bralevo.utils.reflection.TypeFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class Widgets {
    
    /**
     * Each kind has its own factory, so one type name can map to different classes in different
     * kinds without clashing.
     */
    private static final TypeFactory<Widget> fWidgets = 
            new TypeFactory<Widget>("[WidgetFactory] ");
    
    private static final TypeFactory<Layout> fLayouts = 
            new TypeFactory<Layout>("[LayoutFactory] ");
    
    private static final TypeFactory<WidgetBundle> fWidgetBundles = 
            new TypeFactory<WidgetBundle>("[WidgetBundleFactory] ");
    
    private static final TypeFactory<PaintProcessor> fPaintProcessors = 
            new TypeFactory<PaintProcessor>("[PaintProcessorFactory] ");
    private static final TypeFactory<ParticleRenderer> fParticleRenderers = 
            new TypeFactory<ParticleRenderer>("[ParticleRendererFactory] ");
    
    /**
     * One layout instance per layout type, created on first use by setConstraints and reused for
     * every widget afterwards, so constraint parsing does not build a new layout per property.
     */
    private static final Map<String,Layout> iLayouts = new HashMap<String,Layout>();
    
    private static Log log = Logger.getLogger(Widgets.class);
    
    /**
     * Only register notifies this dispatcher; registering layouts, bundles, processors or
     * renderers sends no event.
     */
    private static WidgetLifecycleListener.Dispatcher lifecycleDispatcher = new WidgetLifecycleListener.Dispatcher();
    
    /**
     * The default factory ignores the calling widget and returns a fresh TextPainter on each call.
     */
    private static Factory<TextPainter,Widget> tpFactory = new Factory<TextPainter,Widget>(){
        public TextPainter createInstance(Widget params) { return new TextPainter(); }
    };
    
    private Widgets() {} // static class
    
    /**
     * Clears the five factories and the layout cache, but leaves the text painter factory, the
     * dispatcher and the factory flags as they are.
     */
    static void reset() {
        fWidgets.unregisterAll();
        fLayouts.unregisterAll();
        fWidgetBundles.unregisterAll();
        fPaintProcessors.unregisterAll();
        fParticleRenderers.unregisterAll();
        iLayouts.clear();
    }

    public static TextPainter createTextPainter(Widget caller) {
        return tpFactory.createInstance(caller);
    }
    
    /**
     * Replaces the factory for every later createTextPainter call; painters created earlier are
     * not affected.
     */
    public static void setTextPainterFactory(Factory<TextPainter,Widget> f) {
        tpFactory = f;
    }
    
    public static PlatformWidgets platform() {
        return Project.getToolkit().getNativeWidgets();
    }
    
    public static WidgetLifecycleListener.Dispatcher getLifecycleDispatcher() {
        return lifecycleDispatcher;
    }
    
    /**
     * A null name or exactly "!FAKE" yields the shared Widget.FAKE instance instead of a factory
     * lookup; the first-character test only skips the string comparison for ordinary names.
     * Example: "!FAKE" returns FAKE, while "button" goes to the widget factory.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Widget> T createWidget(String s) {
        return s == null || s.charAt(0) == '!' && "!FAKE".equals(s) ? (T) Widget.FAKE : (T) fWidgets.create(s);
    }
    
    /**
     * A missing "type" fails at once with the config in the message; otherwise the new widget is
     * set up from the same object that named its type.
     */
    public static <T extends Widget> T createAndSetupWidget(JMObject<JMNode> o){
        String type = o.getString("type");
        if (type == null){
            throw new IllegalArgumentException("Widget type is undefined\n"+o);
        }
        T widget = createWidget(type);
        widget.setup(o);
        return widget;
    }
    
    /**
     * A leading "/" makes the key an absolute path with the slash removed, and any other key is
     * placed under "#ui/". Example: "menu/main" loads "#ui/menu/main", while "/cfg/menu" loads
     * "cfg/menu". A missing or non-object config only logs a warning and returns null, but errors
     * from creating or setting up a found config still propagate.
     */
    public static <T extends Widget> T createAndSetupWidget(String key){
        T widget = null;
        String path;
        if (key.startsWith("/")){
            path = key.substring(1);
        }else{
            path = "#ui/"+key;
        }
        JMNode cfg = JMM.toObject(Project.jmm(path));
        if (JMHelper.isNull(cfg)){
            log.warn("Can't find widget config by key: " + key + " ("+path+")");
        }else if (!JMHelper.isObject(cfg)){
            log.warn("Found widget config must be JMObject. Key: " + key + " ("+path+"), config:\n" + cfg);
        }else{
            widget = createAndSetupWidget((JMObject<JMNode>)cfg);
        }
        return widget;
    }

    @SuppressWarnings("unchecked")
    public static <T extends WidgetBundle> T createBundle(String s) {
        return (T)fWidgetBundles.create(s);
    }
    
    /**
     * Same flow as widget creation: a missing "type" throws, and otherwise the bundle is built and
     * set up from the same object.
     */
    public static <T extends WidgetBundle> T createAndSetupWidgetBundle(JMObject<JMNode> o){
        String type = o.getString("type");
        if (type == null){
            throw new IllegalArgumentException("WidgetBundle type is undefined\n"+o);
        }
        T bundle = createBundle(type);
        bundle.setup(o);
        return bundle;
    }
    
    /**
     * Resolves the key the same way as widget keys and likewise returns null with a warning when
     * the config is absent or is not an object.
     */
    public static <T extends WidgetBundle> T createAndSetupWidgetBundle(String key){
        WidgetBundle bundle = null;

        String path;
        if (key.startsWith("/")){
            path = key.substring(1);
        }else{
            path = "#ui/"+key;
        }
        JMNode cfg = JMM.toObject(Project.jmm(path));
        if (JMHelper.isNull(cfg)){
            log.warn("Can't find widget bundle config by key: " + key + " ("+path+")");
        }else if (!JMHelper.isObject(cfg)){
            log.warn("Found widget bundle config must be JMObject. Key: " + key + " ("+path+"), config:\n" + cfg);
        }else{
            bundle = createAndSetupWidgetBundle((JMObject<JMNode>)cfg);
        }
        return (T)bundle;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Layout> T createLayout(String s) {
        return (T)fLayouts.create(s);
    }
    
    @SuppressWarnings("unchecked")
    public static <T extends AbstractPaintProcessor> T createPaintProcessor(String s){
        return (T)fPaintProcessors.create(s);
    }

    /**
     * Throws when "type" is missing, and otherwise creates the processor by that name and sets it
     * up from the whole object.
     */
    public static <T extends AbstractPaintProcessor> T createAndSetupPaintProcessor(JMObject<JMNode> o){
        String type = o.getString("type");
        if (type == null){
            throw new IllegalArgumentException("Paint Processor type is undefined\n"+o);
        }
        T processor = createPaintProcessor(type);
        processor.setup(o);
        return processor;
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractParticleRenderer> T createParticleRenderer(String s){
        return (T)fParticleRenderers.create(s);
    }

    /**
     * Throws when "type" is missing, and otherwise creates the renderer by that name and sets it
     * up from the whole object.
     */
    public static <T extends AbstractParticleRenderer> T createAndSetupParticleRenderer(JMObject<JMNode> o){
        String type = o.getString("type");
        if (type == null){
            throw new IllegalArgumentException("Particle Renderer type is undefined\n"+o);
        }
        T renderer = createParticleRenderer(type);
        renderer.setup(o);
        return renderer;
    }

    /**
     * The class is stored first, so lifecycle listeners reacting to onRegister can already resolve
     * the type.
     */
    public static void register(String type, Class<? extends Widget> clazz){
        fWidgets.register(type, clazz);
        getLifecycleDispatcher().onRegister(type, clazz);
    }

    public static void registerLayout(String type, Class<? extends Layout> clazz){
        fLayouts.register(type, clazz);
    }

    public static void registerWidgetBundle(String type, Class<? extends WidgetBundle> clazz){
        fWidgetBundles.register(type, clazz);
    }

    public static void registerPaintProcessor(String type, Class<? extends PaintProcessor> clazz){
        fPaintProcessors.register(type, clazz);
    }

    public static void registerParticleRenderer(String type, Class<? extends ParticleRenderer> clazz){
        fParticleRenderers.register(type, clazz);
    }

    /**
     * The alias resolves to the given widget type; the deprecated flag is handed to the factory
     * along with it.
     */
    public static void addAlias(String alias, String type, boolean deprecated){
        fWidgets.registerAlias(alias, type, deprecated);
    }

    public static void addLayoutAlias(String alias, String type, boolean deprecated){
        fLayouts.registerAlias(alias, type, deprecated);
    }

    public static void addWidgetBundleAlias(String alias, String type, boolean deprecated){
        fWidgetBundles.registerAlias(alias, type, deprecated);
    }

    public static void addPaintProcessorAlias(String alias, String type, boolean deprecated){
        fPaintProcessors.registerAlias(alias, type, deprecated);
    }

    public static void addParticleRendererAlias(String alias, String type, boolean deprecated){
        fParticleRenderers.registerAlias(alias, type, deprecated);
    }

    /**
     * The typeClass methods map a name to its registered class, and the classType methods give the
     * reverse mapping, each within one kind.
     */
    public static Class<? extends Widget> widgetClass(String type){
        return fWidgets.typeClass(type);
    }

    public static Class<? extends Layout> layoutClass(String type){
        return fLayouts.typeClass(type);
    }

    public static Class<? extends WidgetBundle> widgetBundleClass(String type){
        return fWidgetBundles.typeClass(type);
    }

    public static Class<? extends PaintProcessor> paintProcessorClass(String type){
        return fPaintProcessors.typeClass(type);
    }

    public static Class<? extends ParticleRenderer> particleRendererClass(String type){
        return fParticleRenderers.typeClass(type);
    }

    public static String widgetType(Class<? extends Widget> clazz){
        return fWidgets.classType(clazz);
    }

    public static String layoutType(Class<? extends Layout> clazz){
        return fLayouts.classType(clazz);
    }

    public static String widgetBundleType(Class<? extends WidgetBundle> clazz){
        return fWidgetBundles.classType(clazz);
    }

    public static String paintProcessorType(Class<? extends PaintProcessor> clazz){
        return fPaintProcessors.classType(clazz);
    }

    public static String particleRendererType(Class<? extends ParticleRenderer> clazz){
        return fParticleRenderers.classType(clazz);
    }

    /**
     * This flag and the two below are pushed to all five factories at once; a single kind can
     * still be set through its factory getter.
     */
    public static void allowOverride(boolean flag){
        fWidgets.allowOverride(flag);
        fLayouts.allowOverride(flag);
        fWidgetBundles.allowOverride(flag);
        fPaintProcessors.allowOverride(flag);
        fParticleRenderers.allowOverride(flag);
    }

    public static void failFast(boolean flag){
        fWidgets.failFast(flag);
        fLayouts.failFast(flag);
        fWidgetBundles.failFast(flag);
        fPaintProcessors.failFast(flag);
        fParticleRenderers.failFast(flag);
    }

    public static void deprecations(boolean flag){
        fWidgets.deprecations(flag);
        fLayouts.deprecations(flag);
        fWidgetBundles.deprecations(flag);
        fPaintProcessors.deprecations(flag);
        fParticleRenderers.deprecations(flag);
    }

    /**
     * These getters expose the live factories, so changes made through them affect every create
     * call here.
     */
    public static TypeFactory<Widget> getWidgetsTypeFactory() {
        return fWidgets;
    }
    
    public static TypeFactory<Layout> getLayoutsTypeFactory() {
        return fLayouts;
    }
    
    public static TypeFactory<WidgetBundle> getWidgetBundlesTypeFactory() {
        return fWidgetBundles;
    }
    
    public static TypeFactory<PaintProcessor> getPaintProcessorsTypeFactory() {
        return fPaintProcessors;
    }
    
    public static TypeFactory<ParticleRenderer> getParticleRenderersTypeFactory() {
        return fParticleRenderers;
    }

    /**
     * Set layout constraints. (just constraints, not layout type). <br/>
     * @param w widget
     * @param props layout constraint in format: layout_type.constraint_name
     */
    public static void setConstraints(Widget w, JMObject<JMNode> props){
        // Types are read once per call, so layouts registered while the loop runs are not seen
        // until the next call.
        Collection<String> layoutTypes = fLayouts.getTypes();
        // Each property is tested against every layout prefix, and every match is applied.
        // Example: with types "a" and "a.b", property "a.b.c" sets constraint "b.c" on layout "a"
        // and "c" on layout "a.b". Properties that match no prefix are ignored.
        for (String prop : props.fields()) {
            for (String layoutType : layoutTypes) {
                String prefix = layoutType + '.';
                if (prop.startsWith(prefix)){
                    Layout l = iLayouts.get(layoutType);
                    // A layout that cannot be created throws out of this method, since only
                    // setupConstraint is guarded below.
                    if (l == null){
                        l = Widgets.createLayout(layoutType);
                        iLayouts.put(layoutType, l);
                    }
                    try {
                        // The value is passed as the raw node; converting it is left to the
                        // layout.
                        l.setupConstraint(prop.substring(prefix.length()), w, props.get(prop));
                    } catch (Exception e) {
                        // A failing constraint is logged with its layout and config and skipped,
                        // so the remaining properties are still applied.
                        log.warn("Can't set layout constraint '"+prop+"' for "
                                +Reflection.simpleName(l)+", error: "+e.getMessage()
                                +"\nconfig: "+props);
                    }
                }
            }
        }
    }
    
    /**
     * Applies the value to each widget in the group in iteration order; this and the helpers below
     * have an Iterable and a varargs form that behave the same.
     */
    public static void setVisible(boolean value, Iterable<? extends Widget> group){
        for (Widget widget : group) {
            widget.setVisible(value);
        }
    }
    
    public static void setVisible(boolean value, Widget... group){
        for (Widget widget : group) {
            widget.setVisible(value);
        }
    }

    /**
     * Sets the same disabled state on each widget of the group, in order.
     */
    public static void setDisabled(boolean value, Iterable<? extends Widget> group){
        for (Widget widget : group) {
            widget.setDisabled(value);
        }
    }
    
    public static void setDisabled(boolean value, Widget... group){
        for (Widget widget : group) {
            widget.setDisabled(value);
        }
    }
    
    /**
     * The same opacity value goes to every widget, and no range check is made here.
     */
    public static void setOpacity(float value, Iterable<? extends Widget> group){
        for (Widget widget : group) {
            widget.setOpacity(value);
        }
    }
    
    public static void setOpacity(float value, Widget... group){
        for (Widget widget : group) {
            widget.setOpacity(value);
        }
    }
    
    /**
     * Sets the managed flag on each widget; the varargs form below does the same for widgets
     * passed directly.
     */
    public static void setManaged(boolean value, Iterable<? extends Widget> group){
        for (Widget widget : group) {
            widget.setManaged(value);
        }
    }
    
    public static void setManaged(boolean value, Widget... group){
        for (Widget widget : group) {
            widget.setManaged(value);
        }
    }
}
