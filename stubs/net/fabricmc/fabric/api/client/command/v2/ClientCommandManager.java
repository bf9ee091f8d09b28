// Stand-in for Fabric API's ClientCommandManager, so the mod runs without the game.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7157;

public final class ClientCommandManager {
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private ClientCommandManager() {
    }

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    // Host: runs a client command typed without its slash (e.g. "pachislotdebug blackout"). The command tree is built
    // through ClientCommandRegistrationCallback on first use; a command that fails to parse is reported to the player
    // in chat, as Fabric does. Returns the command's result, or 0 when it failed.
    public static int dispatch(String command) {
        if (dispatcher == null) {
            dispatcher = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {
            });
        }
        class_310 client = class_310.method_1551();
        try {
            return dispatcher.execute(command, () -> client);
        } catch (CommandSyntaxException e) {
            if (client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43470(e.getMessage()), false);
            }
            return 0;
        }
    }
}
