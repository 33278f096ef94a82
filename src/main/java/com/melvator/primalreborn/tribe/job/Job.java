package com.melvator.primalreborn.tribe.job;

/**
 * Comportamento de trabalho de um membro da tribo: a cada planejamento escolhe a proxima tarefa.
 */
public interface Job {

    /** Escolhe a proxima tarefa a executar, ou {@code null} se nao houver trabalho. */
    Task plan(Ctx ctx);
}
