// Stand-in for NeoForge 21.1, which no registry here serves: mods add their HUD layers beside the game's; the list keeps the order in which they draw.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class RegisterGuiLayersEvent extends Event {
    public record NamedLayer(ResourceLocation name, LayeredDraw.Layer layer) {
    }

    private final List<NamedLayer> layers = new ArrayList<>();

    /** Starts from the game's own layers, which draw nothing in this stand-in. */
    public RegisterGuiLayersEvent() {
        for (ResourceLocation id : List.of(VanillaGuiLayers.CAMERA_OVERLAYS, VanillaGuiLayers.CROSSHAIR,
                VanillaGuiLayers.TITLE, VanillaGuiLayers.CHAT)) {
            layers.add(new NamedLayer(id, (graphics, delta) -> {}));
        }
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        // Unlike NeoForge, this stub does not reject an id that is already registered.
        layers.add(indexOf(other) + 1, new NamedLayer(id, layer));
    }

    public void registerBelow(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        layers.add(indexOf(other), new NamedLayer(id, layer));
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).name().equals(id)) return i;
        }
        throw new IllegalArgumentException("Attempted to order against an unregistered layer: " + id);
    }

    public List<NamedLayer> getLayers() {
        return layers;
    }
}
