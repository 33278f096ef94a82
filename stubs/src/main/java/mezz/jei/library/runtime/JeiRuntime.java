// Stand-in for JEI's plugin loading and recipe lookup: runs each plugin's registration steps and keeps what it registered.
package mezz.jei.library.runtime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.handlers.IScreenHandler;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class JeiRuntime implements IRecipeCategoryRegistration, IRecipeRegistration,
        IRecipeCatalystRegistration, IGuiHandlerRegistration, IJeiHelpers, IGuiHelper {

    /** One laid-out slot of a recipe. */
    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) {
    }

    /** A recipe as shown: its slots and the text its category drew. */
    public record Layout(List<Slot> slots, List<String> texts) {
    }

    private final Map<Identifier, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<Identifier, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<Identifier, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final Map<Class<?>, IScreenHandler<?>> guiHandlers = new LinkedHashMap<>();

    /** Runs the plugins' steps in JEI's order: all categories, then recipes, catalysts, GUI handlers. */
    public static JeiRuntime load(List<? extends IModPlugin> plugins) {
        JeiRuntime rt = new JeiRuntime();
        for (IModPlugin p : plugins) p.registerCategories(rt);
        for (IModPlugin p : plugins) p.registerRecipes(rt);
        for (IModPlugin p : plugins) p.registerRecipeCatalysts(rt);
        for (IModPlugin p : plugins) p.registerGuiHandlers(rt);
        return rt;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> c : added) {
            Identifier uid = c.getRecipeType().getUid();
            if (categories.putIfAbsent(uid, c) != null) {
                throw new IllegalArgumentException("Duplicate recipe category " + uid);
            }
        }
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new IDrawable() {
            @Override
            public int getWidth() {
                return 16;
            }

            @Override
            public int getHeight() {
                return 16;
            }

            @Override
            public void draw(GuiGraphicsExtractor graphics, int xOffset, int yOffset) {
                graphics.item(stack, xOffset, yOffset);
            }
        };
    }

    @Override
    public <T> void addRecipes(IRecipeType<T> recipeType, List<T> added) {
        Identifier uid = recipeType.getUid();
        if (!categories.containsKey(uid)) {
            throw new IllegalArgumentException("No recipe category registered for " + uid);
        }
        recipes.computeIfAbsent(uid, k -> new ArrayList<>()).addAll(added);
    }

    @Override
    public void addCraftingStation(IRecipeType<?> recipeType, ItemLike... stations) {
        List<ItemStack> list = catalysts.computeIfAbsent(recipeType.getUid(), k -> new ArrayList<>());
        for (ItemLike s : stations) list.add(new ItemStack(s));
    }

    @Override
    public <T extends Screen> void addGuiScreenHandler(Class<T> screenClass, IScreenHandler<T> handler) {
        guiHandlers.put(screenClass, handler);
    }

    public Map<Identifier, IRecipeCategory<?>> getCategories() {
        return categories;
    }

    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> getCategory(IRecipeType<T> type) {
        return (IRecipeCategory<T>) categories.get(type.getUid());
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(IRecipeType<T> type) {
        return (List<T>) recipes.getOrDefault(type.getUid(), List.of());
    }

    public List<ItemStack> getCatalysts(IRecipeType<?> type) {
        return catalysts.getOrDefault(type.getUid(), List.of());
    }

    public Map<Class<?>, IScreenHandler<?>> getGuiHandlers() {
        return guiHandlers;
    }

    /** Lays the recipe out through its category and draws it once, as the recipe view would. */
    public <T> Layout show(IRecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = getCategory(type);
        if (category == null) throw new IllegalArgumentException("No recipe category registered for " + type.getUid());
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot slot = new Slot(role, x, y, new ArrayList<>());
            slots.add(slot);
            return new IRecipeSlotBuilder() {
                @Override
                public IRecipeSlotBuilder add(ItemStack stack) {
                    slot.stacks().add(stack);
                    return this;
                }
            };
        };
        // An empty focus group is always passed, and draw below gets a mouse position of 0,0;
        // JEI's recipe view passes the current focuses and the actual mouse position.
        category.setRecipe(builder, recipe, IFocusGroup.EMPTY);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(category.getWidth(), category.getHeight());
        category.draw(recipe, () -> slots.stream().map(Slot::stacks).toList(), g, 0, 0);
        return new Layout(List.copyOf(slots), List.copyOf(g.texts()));
    }
}
