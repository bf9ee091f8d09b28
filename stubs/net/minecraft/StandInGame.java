// Stand-in host for Minecraft and Fabric Loader: starts the mod from fabric.mod.json and plays the game through a text console.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;

public final class StandInGame {
    private static final Map<String, Integer> SCREEN_KEYS = Map.of(
            "ESC", GLFW.GLFW_KEY_ESCAPE, "R", GLFW.GLFW_KEY_R, "H", GLFW.GLFW_KEY_H, "M", GLFW.GLFW_KEY_M);

    public static PrintStream out = System.out;
    public static MinecraftServer server;
    public static class_3218 serverWorld;
    public static class_638 clientWorld;

    private static JsonObject modJson;
    private static final Map<String, class_3222> players = new LinkedHashMap<>();
    private static final Map<String, class_437> savedScreens = new LinkedHashMap<>();
    private static class_3222 player;
    private static int nextSyncId = 1;
    private static int mouseX;
    private static int mouseY;

    private StandInGame() {
    }

    public static void main(String[] args) throws IOException {
        boot();
        newGame();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!execute(line)) {
                break;
            }
        }
    }

    public static void print(String line) {
        out.println(line);
    }

    // Creates the mod's main and client entrypoints from fabric.mod.json and calls them, once per JVM.
    public static void boot() {
        if (modJson != null) {
            return;
        }
        try (Reader reader = new InputStreamReader(
                StandInGame.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            modJson = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("fabric.mod.json not found on the class path", e);
        }
        for (Object main : entrypoints("main")) {
            ((ModInitializer) main).onInitialize();
        }
        class_310.method_1551();
        for (Object client : entrypoints("client")) {
            ((ClientModInitializer) client).onInitializeClient();
        }
    }

    private static List<Object> entrypoints(String kind) {
        List<Object> created = new ArrayList<>();
        JsonArray names = modJson.getAsJsonObject("entrypoints").getAsJsonArray(kind);
        for (JsonElement name : names == null ? new JsonArray() : names) {
            try {
                // Each entry is taken as a plain class name and built through its no-argument
                // constructor. Fabric Loader also accepts entries written as objects with an
                // adapter and value, and Class::member references; this host fails on both.
                created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + name, e);
            }
        }
        return created;
    }

    // A fresh flat world on both sides with one survival player "Player" at 0.5 64 0.5.
    public static void newGame() {
        class_310 client = class_310.method_1551();
        if (client.field_1755 != null) {
            client.method_1507(null);
        }
        client.method_1483().stopAll();
        for (String key : List.of("jump", "use", "attack", "sneak")) {
            key(client, key).setPressed(false);
        }
        players.clear();
        savedScreens.clear();
        server = new MinecraftServer();
        serverWorld = new class_3218(server);
        clientWorld = new class_638();
        client.field_1687 = clientWorld;
        switchPlayer("Player");
    }

    private static void switchPlayer(String name) {
        class_310 client = class_310.method_1551();
        if (player != null && players.get(player.method_5477().getString()) == player) {
            savedScreens.put(player.method_5477().getString(), client.field_1755);
        }
        player = players.get(name);
        if (player == null) {
            UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            player = new class_3222(server, serverWorld, uuid, name);
            player.method_5808(0.5, 64.0, 0.5, 0.0F, 0.0F);
            server.method_3760().addPlayer(player);
            class_746 clientPlayer = new class_746(clientWorld, uuid, name);
            clientPlayer.setPos(0.5, 64.0, 0.5);
            clientWorld.method_8649(clientPlayer);
            players.put(name, player);
        }
        client.field_1724 = (class_746) clientWorld.getEntityByUuid(player.method_5667());
        client.field_1755 = savedScreens.remove(name);
    }

    // Runs one console command; false once the game should end.
    public static boolean execute(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) {
            return true;
        }
        print("> " + line.trim());
        try {
            return run(a);
        } catch (RuntimeException e) {
            print("error: " + e);
            return true;
        }
    }

    private static boolean run(String[] a) {
        class_310 client = class_310.method_1551();
        class_746 clientPlayer = client.field_1724;
        if (client.field_1755 == null && List.of("click", "mouse", "press", "close").contains(a[0])) {
            print("no screen");
            return true;
        }
        switch (a[0]) {
            case "give" -> {
                class_1799 stack = stack(a);
                player.method_31548().method_7394(stack);
            }
            case "hold" -> player.setStackInHand(class_1268.field_5808, stack(a));
            case "offhand" -> player.setStackInHand(class_1268.field_5810, stack(a));
            case "select" -> player.method_31548().selectedSlot = Integer.parseInt(a[1]);
            case "creative" -> player.setCreative(a[1].equals("on"));
            case "sneak" -> {
                boolean on = a[1].equals("on");
                client.field_1690.field_1832.setPressed(on);
                clientPlayer.setSneaking(on);
                player.setSneaking(on);
            }
            case "tp" -> {
                player.method_24203(d(a[1]), d(a[2]), d(a[3]));
                clientPlayer.setPos(d(a[1]), d(a[2]), d(a[3]));
            }
            case "look" -> {
                player.setYawPitch(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
                clientPlayer.setYawPitch(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
            }
            case "player" -> switchPlayer(a[1]);
            case "place" -> place(a);
            case "use" -> {
                class_2338 pos = pos(a, 1);
                if (client.field_1755 != null) {
                    // The player leaves the open screen before reaching for the block.
                    client.field_1755.method_25419();
                }
                clientWorld.mirror(serverWorld);
                class_1269 onClient = clientWorld.useBlock(clientPlayer, class_1268.field_5808, pos);
                if (onClient != class_1269.field_5814) {
                    print("use: " + result(serverWorld.useBlock(player, class_1268.field_5808, pos)));
                }
            }
            case "useitem" -> {
                clientWorld.mirror(serverWorld);
                clientPlayer.useItem(class_1268.field_5808);
                print("useitem: " + result(player.useItem(class_1268.field_5808)));
            }
            case "release" -> {
                clientPlayer.stopUsingItem();
                player.stopUsingItem();
            }
            case "spawn" -> {
                class_1297 entity = class_7923.field_41177.method_10223(class_2960.parse(a[1])).method_5883(serverWorld);
                entity.method_5808(d(a[2]), d(a[3]), d(a[4]), 0.0F, 0.0F);
                serverWorld.method_8649(entity);
                print("spawned #" + serverWorld.getEntities().indexOf(entity) + " " + entity.method_5864().idString());
            }
            case "entities" -> {
                List<class_1297> entities = serverWorld.getEntities();
                for (int i = 0; i < entities.size(); i++) {
                    class_1297 e = entities.get(i);
                    String health = e instanceof class_1309 living ? String.format(" health %.1f", living.method_6032()) : "";
                    print(String.format("#%d %s at %.2f %.2f %.2f%s \"%s\"", i, e.method_5864().idString(),
                            e.method_23317(), e.method_23318(), e.method_23321(), health, e.method_5477().getString()));
                }
            }
            case "useon" -> print("useon: " + result(player.interactEntity(entity(a[1]), class_1268.field_5808)));
            case "attack" -> print("attack: " + player.attack(entity(a[1])));
            case "hurt" -> {
                class_1309 attacker = (class_1309) entity(a[1]);
                print("hurt: " + player.method_5643(serverWorld.method_48963().mobAttack(attacker), Float.parseFloat(a[2])));
            }
            case "key" -> key(client, a[1]).setPressed(a[2].equals("down"));
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) {
                    tick();
                }
            }
            case "screen" -> printScreen(client);
            case "click" -> {
                class_465<?> screen = (class_465<?>) client.field_1755;
                int[] at = screen.slotCenter(Integer.parseInt(a[1]));
                screen.clickAt(at[0], at[1], a.length > 2 ? Integer.parseInt(a[2]) : 0);
                client.syncScreen();
            }
            case "mouse" -> {
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
                client.field_1755.clickAt(mouseX, mouseY, 0);
                client.syncScreen();
            }
            case "press" -> client.field_1755.method_25404(SCREEN_KEYS.get(a[1].toUpperCase()), 0, 0);
            case "close" -> client.field_1755.method_25419();
            case "cmd" -> ClientCommandManager.dispatch(String.join(" ", List.of(a).subList(1, a.length)));
            case "render" -> {
                clientWorld.mirror(serverWorld);
                List<String> drawn = a.length > 2
                        ? BlockEntityRendererRegistry.render(clientWorld.method_8321(pos(a, 1)))
                        : EntityRendererRegistry.render(clientWorld.getEntityByUuid(entity(a[1]).method_5667()));
                for (String d : drawn == null ? List.<String>of("nothing to render") : drawn) {
                    print("  " + d);
                }
            }
            case "inv" -> {
                class_1661 inventory = player.method_31548();
                for (int slot = 0; slot < inventory.method_5439(); slot++) {
                    if (!inventory.method_5438(slot).method_7960()) {
                        print("  " + slot + (slot == inventory.selectedSlot ? "*" : "") + ": " + describe(inventory.method_5438(slot)));
                    }
                }
            }
            case "tabs" -> class_1761.collectTabs().forEach((tab, items) -> {
                print(tab + " (" + items.size() + ")");
                items.forEach(item -> print("  " + item));
            });
            case "reload" -> reload();
            case "datagen" -> {
                FabricDataGenerator generator = new FabricDataGenerator(modJson.get("id").getAsString());
                for (Object entrypoint : entrypoints("fabric-datagen")) {
                    ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(generator);
                }
                generator.packs().forEach(pack -> print("datagen pack: " + pack.name()));
            }
            case "quit" -> {
                // The game passes its live client play network handler to disconnect listeners;
                // this host passes null, so a listener that uses the handler argument fails here.
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
                return false;
            }
            default -> print("unknown command: " + a[0]);
        }
        return true;
    }

    // One game tick: the server world, the client's copy of it, the client's players, then the client.
    public static void tick() {
        // In the game the integrated server and the client run on separate threads at their own
        // pace. Here the server tick, the mirror into the client world and the client tick always
        // run in this fixed order within one call. So every change the server makes in a tick is
        // already visible to the client in that same tick.
        serverWorld.tickWorld();
        clientWorld.mirror(serverWorld);
        clientWorld.tickWorld();
        class_310.method_1551().tick();
    }

    private static void place(String[] a) {
        class_1799 held = player.method_6047();
        player.setStackInHand(class_1268.field_5808, new class_1799(class_1792.fromBlock(class_7923.field_41175.method_10223(class_2960.parse(a[1])))));
        boolean creative = player.method_7337();
        // Creative mode is forced only for the placement and then restored along with the held
        // stack. The real block-placing code runs without the player ever giving up the stack they
        // were holding.
        player.setCreative(true);
        print("place: " + result(serverWorld.placeBlock(player, class_1268.field_5808, pos(a, 2))) + " "
                + serverWorld.method_8320(pos(a, 2)));
        player.setCreative(creative);
        player.setStackInHand(class_1268.field_5808, held);
    }

    // Writes the world's block entities and entities (players aside) to NBT and reads them back as new objects.
    private static void reload() {
        // As on a rejoin, the open screens close first.
        for (class_3222 each : players.values()) {
            closeScreen(each);
        }
        for (class_2586 blockEntity : new ArrayList<>(serverWorld.getBlockEntities())) {
            class_2487 nbt = class_2487.fromBytes(blockEntity.method_38244(class_7225.class_7874.STAND_IN).toBytes());
            class_2586 copy = ((class_2591<?>) blockEntity.method_11017()).method_11032(blockEntity.method_11016(),
                    blockEntity.method_11010());
            copy.readFromNbt(nbt);
            serverWorld.addBlockEntity(copy);
        }
        for (class_1297 entity : new ArrayList<>(serverWorld.getEntities())) {
            if (entity instanceof class_1657) {
                continue;
            }
            class_2487 nbt = class_2487.fromBytes(entity.writeNbt(new class_2487()).toBytes());
            class_1297 copy = entity.method_5864().method_5883(serverWorld);
            copy.readNbt(nbt);
            serverWorld.removeEntity(entity);
            serverWorld.method_8649(copy);
        }
        print("reloaded " + serverWorld.getBlockEntities().size() + " block entities, "
                + (serverWorld.getEntities().size() - players.size()) + " entities");
    }

    private static void printScreen(class_310 client) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            print("no screen");
            return;
        }
        print("screen: " + screen.getClass().getSimpleName() + " \"" + screen.title().getString() + "\"");
        if (screen instanceof class_465<?> handled) {
            for (class_1735 slot : handled.handler().field_7761) {
                if (!slot.method_7677().method_7960() && slot.field_7874 < 54
                        && !slot.method_7677().method_7964().getString().isBlank()) {
                    print("  [" + slot.field_7874 + "] " + describe(slot.method_7677()));
                }
            }
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (class_332.Drawn drawn : screen.renderFrame(mouseX, mouseY)) {
            if (drawn.kind().equals("text") || drawn.kind().equals("tooltip")) {
                print("  " + drawn);
            } else {
                counts.merge(drawn.kind(), 1, Integer::sum);
            }
        }
        print("  drawn: " + counts);
    }

    private static String result(class_1269 result) {
        return switch (result) {
            case field_5812 -> "success";
            case field_21466 -> "consume";
            case field_5811 -> "pass";
            case field_5814 -> "fail";
        };
    }

    private static String describe(class_1799 stack) {
        return class_7923.field_41178.getId(stack.method_7909()) + " x" + stack.getCount()
                + " \"" + stack.method_7964().getString() + "\"";
    }

    private static class_304 key(class_310 client, String name) {
        return switch (name) {
            case "jump" -> client.field_1690.field_1903;
            case "use" -> client.field_1690.field_1904;
            case "attack" -> client.field_1690.field_1886;
            case "sneak" -> client.field_1690.field_1832;
            default -> throw new IllegalArgumentException("unknown key " + name);
        };
    }

    private static class_1799 stack(String[] a) {
        if (!class_7923.field_41178.containsId(class_2960.parse(a[1]))) {
            throw new IllegalArgumentException("unknown item " + a[1]);
        }
        class_1792 item = class_7923.field_41178.method_10223(class_2960.parse(a[1]));
        return new class_1799(item, a.length > 2 ? Integer.parseInt(a[2]) : 1);
    }

    private static class_1297 entity(String index) {
        return serverWorld.getEntities().get(Integer.parseInt(index));
    }

    private static class_2338 pos(String[] a, int from) {
        return new class_2338(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static double d(String value) {
        return Double.parseDouble(value);
    }

    // Opens a handled screen: server handler through the factory, client handler and screen for the client's player.
    public static OptionalInt openScreen(class_1657 opener, class_3908 factory) {
        closeScreen(opener);
        // Vanilla gives each player its own sync id that wraps within 1 to 100. This host counts
        // one id across all players and screens, and never wraps it; it is reset only when the JVM
        // restarts, not by newGame.
        int syncId = nextSyncId++;
        class_1703 handler = factory.createMenu(syncId, opener.method_31548(), opener);
        if (handler == null) {
            return OptionalInt.empty();
        }
        class_1703.trackServerHandler(opener, handler);
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.field_1724.method_5667().equals(opener.method_5667())) {
            class_3929.open(handler.type(), client, syncId, factory.method_5476());
            client.syncScreen();
        }
        return OptionalInt.of(syncId);
    }

    // Closes the player's handled screen on both sides.
    public static void closeScreen(class_1657 closer) {
        class_1703.OpenHandler open = class_1703.openServerHandler(closer.method_5667());
        if (open == null) {
            return;
        }
        class_1703.untrackServerHandler(closer);
        open.handler().method_7595(open.player());
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.field_1724.method_5667().equals(closer.method_5667())
                && client.field_1755 instanceof class_465<?>) {
            client.method_1507(null);
        }
    }
}
